// Stand-in for Fabric Loader's ModInitializer, not served by any reachable registry.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
