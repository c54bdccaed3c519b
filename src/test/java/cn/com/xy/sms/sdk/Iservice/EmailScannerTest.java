/*
 * Unit tests for EmailScanner's two lookups: sender address to unit ids, and keyword scans of mail
 * text, either limited to the sender's ids or across every keyword entry. They check that senders
 * match regardless of case, that each sender-table key is lowercase and each listed id has
 * keywords, that unknown senders give null while a scan with no hit gives an empty list, and that
 * keyword matching keeps case.
 */
package cn.com.xy.sms.sdk.Iservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class EmailScannerTest {

    @Test
    public void lookupBySenderIgnoresCase() {
        assertEquals(Arrays.asList("05001004", "05015004"), EmailScanner.getOwnerUnits("Support@LY.com"));
        assertNull(EmailScanner.getOwnerUnits("nobody@example.com"));
    }

    @Test
    public void senderTableHasLowercaseKeysAndKeywordsForEveryId() {
        for (Map.Entry<String, List<String>> entry : EmailScanner.getAllUnits().entrySet()) {
            assertEquals(entry.getKey().toLowerCase(), entry.getKey());
            for (String id : entry.getValue()) {
                assertTrue(entry.getKey() + " lists " + id, EmailScanner.keywords.containsKey(id));
            }
        }
    }

    @Test
    public void scanBySenderReturnsOnlyTheSendersMatchingIds() {
        String sender = "CT_RSV@ctrip.com";
        assertEquals(Collections.singletonList("05008003"), EmailScanner.getOwnerUnits(sender, "您的订单已经成功提交", false));
        assertEquals(Collections.emptyList(), EmailScanner.getOwnerUnits(sender, "hello", false));
        // In a sender-limited scan an unknown sender still gives null, even though the text holds
        // a known keyword.
        assertNull(EmailScanner.getOwnerUnits("nobody@example.com", "您的订单已经成功提交", false));
    }

    @Test
    public void scanByContentIgnoresTheSender() {
        List<String> found = EmailScanner.getOwnerUnits("nobody@example.com", "HK Express 行程单", true);
        // Compared as sets, so the order of ids from a content scan is not fixed by the test.
        assertEquals(new HashSet<String>(Arrays.asList("05001120", "05001123")), new HashSet<String>(found));
        assertEquals(Collections.emptyList(), EmailScanner.getOwnerUnits("nobody@example.com", "hello", true));
    }

    @Test
    public void keywordMatchesAnywhereAndCaseCounts() {
        String sender = "reservations-noreply@email.hkexpress.com";
        assertEquals(Collections.singletonList("05001120"), EmailScanner.getOwnerUnits(sender, "Thank you for flying HK Express today", false));
        // The same sentence in lowercase finds nothing, so keywords are matched with case intact
        // while sender addresses are not.
        assertEquals(Collections.emptyList(), EmailScanner.getOwnerUnits(sender, "thank you for flying hk express today", false));
    }
}
