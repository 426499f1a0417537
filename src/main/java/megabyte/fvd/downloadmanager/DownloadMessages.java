/*
 * Exposes each DownloadMessageType as a string constant equal to the enum constant's name(), plus
 * two parsers that turn such strings back into DownloadMessageType or DownloadResult values.
 * Because each constant comes from name(), passing any of them to toMessageType returns the same
 * enum constant, so senders and receivers can pass plain strings. Renaming an enum constant
 * changes the string value of its matching field as well.
 */
package megabyte.fvd.downloadmanager;

public class DownloadMessages {
    /**
     * name() is the declared identifier, so each value is, for example,
     * "BATTERY_CHARGER_STATE_CHANGE_IND".
     */
    public static final String batteryChargerStateChangeInd = DownloadMessageType.BATTERY_CHARGER_STATE_CHANGE_IND.name();
    public static final String batteryNewSettingsInd = DownloadMessageType.BATTERY_NEW_SETTINGS_IND.name();
    public static final String connectivityChangeInd = DownloadMessageType.CONNECTIVITY_CHANGE_IND.name();
    public static final String connectivityNewSettingsInd = DownloadMessageType.CONNECTIVITY_NEW_SETTINGS_IND.name();
    public static final String downloadFinishedInd = DownloadMessageType.DOWNLOAD_FINISHED_IND.name();
    public static final String onApplicationStart = DownloadMessageType.ON_APPLICATION_START.name();
    public static final String pauseDownloadReq = DownloadMessageType.PAUSE_DOWNLOAD_REQ.name();
    public static final String pauseDownloadResp = DownloadMessageType.PAUSE_DOWNLOAD_RESP.name();
    public static final String removeDownloadReq = DownloadMessageType.REMOVE_DOWNLOAD_REQ.name();
    public static final String removeDownloadResp = DownloadMessageType.REMOVE_DOWNLOAD_RESP.name();
    public static final String restartDownloadReq = DownloadMessageType.RESTART_DOWNLOAD_REQ.name();
    public static final String restartDownloadResp = DownloadMessageType.RESTART_DOWNLOAD_RESP.name();
    public static final String restoreConnectionLostDownloadsInd = DownloadMessageType.RESTORE_CONNECTION_LOST_DOWNLOADS_IND.name();
    public static final String resumeDownloadReq = DownloadMessageType.RESUME_DOWNLOAD_REQ.name();
    public static final String resumeDownloadResp = DownloadMessageType.RESUME_DOWNLOAD_RESP.name();
    public static final String startDownloadReq = DownloadMessageType.START_DOWNLOAD_REQ.name();
    public static final String startDownloadResp = DownloadMessageType.START_DOWNLOAD_RESP.name();

    /**
     * Enum.valueOf matches the exact, case-sensitive name: an unknown string throws
     * IllegalArgumentException and null throws NullPointerException.
     */
    public static DownloadMessageType toMessageType(String s) {
        return DownloadMessageType.valueOf(s);
    }

    /**
     * Parses by exact name as toMessageType does, so an unknown string throws
     * IllegalArgumentException, which the throws Exception clause also covers.
     */
    public static DownloadResult toResultCode(String s) throws Exception {
        return DownloadResult.valueOf(s);
    }
}
