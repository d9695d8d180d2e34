package miveren.response;

/**
 * Answer to an ad report, sent with no callback; only code and message are read.
 */
public class UserStatusResponse extends MessageResponse {
}
