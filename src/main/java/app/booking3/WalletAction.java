/*
 * Lists two wallet steps: adding a Paytm wallet and verifying its OTP.
 */
package app.booking3;

public enum WalletAction {ADD_PAYTM_WALLET, VERIFY_OTP}
