/*
 * Stands in for the vendor cloud's link to the URC boxes bound to it: the cloud stand-in (Cloud) hands a
 * request meant for a box to whatever the box stand-in registers here (Cloud.setBoxLink).
 */
package stubs.cloud;

/** The way from the cloud stand-in to the box stand-in. */
public interface BoxLink {

    /**
     * Hands one request to the box with this mac and returns its reply.
     *
     * @param mac the box's mac as it was bound (Cloud.bindDevice)
     * @param requestJson the box request {"method","params"} as the app or the cloud sent it
     * @return the box's reply JSON, or null when no such box answers
     */
    String request(String mac, String requestJson);
}
