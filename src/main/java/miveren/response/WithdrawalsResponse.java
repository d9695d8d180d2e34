package miveren.response;

/**
 * Coin balance after a withdrawal, read as CoinResponse2 reads it ("coin" as data).
 */
public class WithdrawalsResponse extends CoinResponse2 {
}
