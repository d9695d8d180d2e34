package miveren.response;

/**
 * The withdrawal amounts, read as AmountListResponse reads them.
 */
public class WithdrawalsListResponse extends AmountListResponse {
}
