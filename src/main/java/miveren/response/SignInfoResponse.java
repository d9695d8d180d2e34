package miveren.response;

/**
 * Answer to a sign-day reward claim; the caller reads only code and message.
 */
public class SignInfoResponse extends MessageResponse {
}
