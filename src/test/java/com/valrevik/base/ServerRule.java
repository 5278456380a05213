/*
 * JUnit rule for one test. before creates the data folder, starts a new app process through
 * TestSupport, then makes a server rooted in that folder. after stops the server and then deletes
 * the folder.
 */
package com.valrevik.base;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import java.util.List;

import server.StandInServer;

/**
 * A new process of the app and the stand-in server on a fresh data folder, for one test.
 */
public class ServerRule extends ExternalResource {

    private final TemporaryFolder data = new TemporaryFolder();
    public StandInServer server;

    @Override
    protected void before() throws Throwable {
        data.create();
        TestSupport.newProcess();
        server = TestSupport.server(data.getRoot());
    }

    @Override
    protected void after() {
        server.stop();
        data.delete();
    }

    public void answer(String path, String json) throws Exception {
        TestSupport.answer(server, path, json);
    }

    public List<StandInServer.Received> received(String pathEnd) {
        return server.received(pathEnd);
    }
}
