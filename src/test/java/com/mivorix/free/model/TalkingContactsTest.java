/*
 * Checks the contact store: saving, updating by name, the two list orders, the speaking-contact
 * lookup, deletion, and that the chosen order survives in storage.
 */
package com.mivorix.free.model;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.mivorix.free.model.SpeakMessagesTest.saveContact;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TalkingContactsTest {

    private final TalkingContactRecordHelper helper = new TalkingContactRecordHelper();

    /**
     * Formats each contact as name/nickName so a whole list compares in one assertion.
     */
    private static List<String> names(List<TalkingContactRecord> contacts) {
        List<String> names = new ArrayList<>();
        for (TalkingContactRecord contact : contacts) {
            names.add(contact.name + "/" + contact.nickName);
        }
        return names;
    }

    @Test
    public void contactsSaveUpdateByNameListInBothOrdersAndDelete() {
        saveContact("bob", "Bobby", false, false);
        saveContact("Work", "the office", true, true);
        saveContact("Ana", "Ana", false, true);
        // Saving Ana again updates the stored Ana, leaving one record with the nick name Annie.
        saveContact("Ana", "Annie", false, true);

        // Name order ignores case: lowercase "bob" sits between "Ana" and "Work", where plain
        // character order would put it last.
        assertEquals(List.of("Ana/Annie", "bob/Bobby", "Work/the office"),
                names(helper.findContacts(TalkingContactsOrderHelper.OrderByNameAsc)));
        // Type order puts groups first, here Work, then the single contacts by name.
        assertEquals(List.of("Work/the office", "Ana/Annie", "bob/Bobby"),
                names(helper.findContacts(TalkingContactsOrderHelper.OrderByType)));
        assertEquals(List.of("Ana/Annie"), names(helper.findSpeakingContactsByName("Ana")));
        // bob exists but does not speak aloud, so the speaking lookup returns nothing.
        assertEquals(List.of(), names(helper.findSpeakingContactsByName("bob")));

        helper.delete(helper.findContactsByName("Ana", RuntimeEnvironment.getApplication()).get(0));
        assertEquals(List.of("bob/Bobby", "Work/the office"),
                names(helper.findContacts(TalkingContactsOrderHelper.OrderByNameAsc)));
    }

    @Test
    public void chosenListOrderIsRemembered() {
        Context context = RuntimeEnvironment.getApplication();
        TalkingContactsOrderHelper orderHelper = new TalkingContactsOrderHelper();
        // With nothing stored, the order is name ascending. A new helper reads back the stored
        // choice, which shows it is kept in storage and not in the helper instance.
        assertEquals(TalkingContactsOrderHelper.OrderByNameAsc, orderHelper.getStoreSortContactsOption(context));
        orderHelper.storeSortContactsOption(context, TalkingContactsOrderHelper.OrderByType);
        assertEquals(TalkingContactsOrderHelper.OrderByType, new TalkingContactsOrderHelper().getStoreSortContactsOption(context));
    }
}
