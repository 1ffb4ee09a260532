package com.priratra.igc;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.xframe.core.ht.HT;

import igc.stubs.StubServer;

import java.util.function.BooleanSupplier;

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

    /**
     * Runs once before each subclass's tests, so the outside services these tests reach are
     * answered before any test starts.
     */
    @BeforeAll
    static void stubs() throws Exception {
        StubServer.start();
    }

    /** waits up to a minute for what the program does on another thread */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // 600 checks 100 ms apart make the one-minute limit; the last assertion fails the test if
        // the condition never held.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) Thread.sleep(100);
        assertTrue(done.getAsBoolean());
    }
}
