package miveren.response;

/**
 * The device report is sent with no callback; only code and message are read.
 */
public class SubmitDeviceResponse extends MessageResponse {
}
