/*
 * Replaces the address book with seven people and uses the beforeEmailQuery hook to pause loading
 * at contact 5. While it is paused, the test checks that nothing is exposed yet, then lets loading
 * finish. The result shows contacts without an email dropped, a repeated display name kept once
 * with its first email, entries sorted by name, and first and last names split at spaces.
 */
package com.gallador.cocoskit.services.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gallador.aliencreeps.NativeGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ContactsServiceTest {

    @Test
    public void contactsWithEmailLoadSortedWithoutRepeats() throws Exception {
        // people is static, so replacing its contents here sets what the activity's load will
        // read.
        NativeGame.AddressBook.people.clear();
        NativeGame.AddressBook.people.addAll(List.of(
                new String[] {"1", "Zed Quinn", "zed@example.com"},
                new String[] {"2", "Ann Lee", "ann@example.com"},
                new String[] {"3", "Ann Lee", "ann.lee@example.com"},
                new String[] {"4", "Bo", ""},
                new String[] {"5", "Mia Rose Day", "mia@example.com"},
                new String[] {"6", "Ann Lee", "lee@example.com"},
                new String[] {"7", "Cy", "cy@example.com"}));
        CountDownLatch midway = new CountDownLatch(1);
        CountDownLatch resume = new CountDownLatch(1);
        // The hook runs on the loading thread. Blocking it at id 5 holds the load after ids 1 to 4
        // have been queried.
        NativeGame.AddressBook.beforeEmailQuery = id -> {
            if (id.equals("5")) {
                midway.countDown();
                try {
                    resume.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        NativeGame.startGame();

        // Halfway through loading, the game sees no contacts yet.
        assertTrue(midway.await(10, TimeUnit.SECONDS));
        // Partly read contacts stay hidden: the list reads as empty until loading completes.
        assertFalse(ContactsService.hasLoadedContacts());
        assertEquals(0, ContactsService.getContactListSize());
        resume.countDown();
        // Loading runs as an AsyncTask, so after releasing the hook the test waits on the serial
        // executor.
        NativeGame.awaitAsyncTasks();
        assertTrue(ContactsService.hasLoadedContacts());

        List<String> names = new ArrayList<>();
        for (int i = 0; i < ContactsService.getContactListSize(); i++) {
            names.add(ContactsService.getContactNameByIndex(i));
        }
        // The name shared by ids 2, 3 and 6 appears once, and id 4 is gone for having no email.
        // The order is alphabetical, not by id.
        assertEquals(List.of("Ann Lee", "Cy", "Mia Rose Day", "Zed Quinn"), names);
        // The kept entry for the shared name has id 2's email, the first one in query order.
        assertEquals("ann@example.com", ContactsService.getContactEmailbyIndex(0));
        // For the three-word name, the first name is its first word and the last name its last
        // word.
        assertEquals("Mia", ContactsService.getContactFirstNameByIndex(2));
        assertEquals("Day", ContactsService.getContactLastNameByIndex(2));
        // Index 1 is a one-word name, so its last name is empty.
        assertEquals("", ContactsService.getContactLastNameByIndex(1));
    }
}
