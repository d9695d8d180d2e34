package miveren.response;

public class BankInfoResponse extends MessageResponse {
}
