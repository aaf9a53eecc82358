/*
 * Specialises the standard axis editor for time-series axes by swapping in time-based panels. The
 * general sheet gets a date-time extent panel. The tick sheet gets major and minor panels that
 * edit calendar time steps instead of numeric intervals.
 */
package cmr.lib.plot.primitives;

import cmr.lib.util.PropertySheet;

/**
 * For customizing the view.
 */
public class TimeSeriesAxisViewPropertyEditor extends StandardAxisViewPropertyEditor
{
/**
 * Construct.
 */
    public TimeSeriesAxisViewPropertyEditor()
    {
        super();
    }

/**
 * Construct.
 * @param view the view to edit
 */
    public TimeSeriesAxisViewPropertyEditor( StandardAxisView view )
    {
        super( view );
    }

/**
 * @return the general axis extent property sheet
 */
    protected PropertySheet getGeneralAxisPropertySheet( StandardAxisView axisView )
    {
        return( new GeneralAxisPropertySheet( axisView )
        {
            protected GeneralPropertySheetPanel getAxisExtentPanel()
            {
                return new TimeSeriesAxisExtentPanel( view );
            }
        } );
    }

/**
 * @return the tick axis property sheet
 */
    protected PropertySheet getTickAxisPropertySheet( StandardAxisView axisView )
    {
        return( new TickAxisPropertySheet( axisView )
        {
            protected TickPropertySheetPanel getMajorPanel()
            {
                // The inherited view field is cast here, so the edited view must be a
                // TimeSeriesAxisView or building the sheet throws ClassCastException. The
                // TickAxisPropertySheet constructor sets that field before it calls these
                // factories.
                return new TimeSeriesTickAxisMajorPanel( (TimeSeriesAxisView)view );
            }

            protected TickPropertySheetPanel getMinorPanel()
            {
                return new TimeSeriesTickAxisMinorPanel( (TimeSeriesAxisView)view );
            }
        } );
    }
}
