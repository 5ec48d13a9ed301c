// Stand-in for Fabric Loader's ClientModInitializer, not served by any reachable registry.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
