package cmr.lib.data.views;

/**
 * Requests carry no methods, and the factory rejects all of them.
 */
public interface DataViewRequest {
   // Marker interface
}
