package miveren.response;

/**
 * Code and message only, as MessageResponse reads them.
 */
public class BaseMessageResponse extends MessageResponse {
}
