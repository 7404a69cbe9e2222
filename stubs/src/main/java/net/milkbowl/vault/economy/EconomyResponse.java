// Stand-in for Vault, which no registry here serves: only the members FrozenAuction calls.
package net.milkbowl.vault.economy;

public class EconomyResponse {

    private final boolean success;

    public EconomyResponse(boolean success) {
        this.success = success;
    }

    public boolean transactionSuccess() { return success; }
}
