package com.priratra.igc;

import com.xframe.core.ht.HT;

import igc.stubs.StubServer;

import org.junit.jupiter.api.BeforeAll;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * The tests' shared start: the stand-ins, then one program context for every test class.
 */
@SpringBootTest
public abstract class IgcTest {

    @Autowired
    protected HT ht;

    @BeforeAll
    static void stubs() throws Exception {
        StubServer.start();
    }
}
