package miveren.response;

public class SubmitGameScoreResponse extends MessageResponse {
}
