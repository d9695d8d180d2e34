package miveren.response;

/**
 * Answer to the game sign-in: code, message and custom_gm_user_segment.
 */
public class SegmentIdResponse extends SegmentResponse {
}
