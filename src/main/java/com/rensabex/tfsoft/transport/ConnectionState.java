/*
 * The two states a socket client reports through getState.
 */
package com.rensabex.tfsoft.transport;

public enum ConnectionState {
    Disconnected,
    Connected
}
