package prinolia.hooks;

import java.util.List;

/**
 * Handed in by the library's caller: the customer's accounts to debit a payment from.
 */
public interface IAccountsRetriever {

    /** The options of the "account" select, each with the account number as its id. */
    List getAccounts();

    String getAccTypeFromNumber(String accountNumber);

    String getAccCurrencyFromNumber(String accountNumber);
}
