/*
 * Callbacks for connectivity changes: cellular generation per provider, network type switches,
 * disconnect and reconnect.
 */
package com.jaldenia.lib.engine;

interface OnConnectionEventListener
{
    void onCellularGenerationChanged(int provider, int newGeneration);
    void onNetworkTypeChanged(int previousType, int newType);
    void onDisconnect();
    void onReconnect();
}
