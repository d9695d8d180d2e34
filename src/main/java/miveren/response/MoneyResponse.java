package miveren.response;

public class MoneyResponse extends MessageResponse {
}
