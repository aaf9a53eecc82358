package cmr.lib.plot.primitives;

/**
 * Interface to managing a panel to set tick properties.
 */
public abstract class TickPropertySheetPanel extends PropertySheetPanel
{
/** Saves whether we have auto interval or not.  There are constraints on
    setting values defined by this, so we can't just apply the event. */
    protected boolean autoInterval = false;

/**
 * If true, set interval info to be read-only.
 */
    public void setAutoInterval( boolean auto )
    {
        // Subclasses override this to enable or disable widgets and must call super, since
        // applySettings reads this flag.
        autoInterval = auto;
    }
}
