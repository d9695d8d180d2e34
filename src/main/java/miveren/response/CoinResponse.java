package miveren.response;

/**
 * Coin balance after a bank receive, read as CoinResponse2 reads it ("coin" as data).
 */
public class CoinResponse extends CoinResponse2 {
}
