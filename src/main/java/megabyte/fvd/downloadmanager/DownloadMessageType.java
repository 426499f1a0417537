/*
 * Names every message the download manager exchanges: paired requests and responses for start,
 * restart, pause, resume and remove, plus one-way indications. DownloadMessages maps these names
 * to strings and back.
 */
package megabyte.fvd.downloadmanager;

public enum DownloadMessageType {
    START_DOWNLOAD_REQ,
    START_DOWNLOAD_RESP,
    RESTART_DOWNLOAD_REQ,
    RESTART_DOWNLOAD_RESP,
    PAUSE_DOWNLOAD_REQ,
    PAUSE_DOWNLOAD_RESP,
    RESUME_DOWNLOAD_REQ,
    RESUME_DOWNLOAD_RESP,
    REMOVE_DOWNLOAD_REQ,
    REMOVE_DOWNLOAD_RESP,
    DOWNLOAD_FINISHED_IND,
    ON_APPLICATION_START,
    RESTORE_CONNECTION_LOST_DOWNLOADS_IND,
    CONNECTIVITY_CHANGE_IND,
    CONNECTIVITY_NEW_SETTINGS_IND,
    BATTERY_CHARGER_STATE_CHANGE_IND,
    BATTERY_NEW_SETTINGS_IND
}
