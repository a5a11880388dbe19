package com.zaldeto.arccustomerapp;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * Before any test runs (and so before AppConstants reads it), points the arc.server setting at a
 * free port of this machine, where TestSupport starts the stand-in server. A given -Darc.server
 * is kept.
 */
public class FreePortListener extends RunListener {

    @Override
    public void testRunStarted(Description description) throws IOException {
        if (System.getProperty("arc.server") == null) {
            // Port 0 lets the system pick a free port. The try block closes the socket once the
            // port is read, leaving the port open for the server to bind.
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("arc.server", "http://localhost:" + socket.getLocalPort() + "/");
            }
        }
    }
}
