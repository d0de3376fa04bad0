/*
 * Tests call startGame to launch GameActivity over the fake address book, call settle after each
 * entry so work posted to the main looper and the GL thread has run, and then read calls. Each
 * shadow method takes the place of a native method with a call to record, which formats the
 * arguments and appends them to the shared list. AddressBook's people list and beforeEmailQuery
 * hook are static, so a test that changes them sets what the next start loads.
 */
package com.gallador.aliencreeps;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.ContactsContract;

import com.gallador.adcolony.AdColonyInterface;
import com.gallador.fairbid.AdImpressionData;
import com.gallador.fairbid.FairBidInterstitialAd;
import com.gallador.netgameskit.external.adjust.AdjustTrackingService;
import com.gallador.ogk.ThreadHelper;
import com.gallador.vungle.VungleInterstitialAd;
import com.gallador.zendesk.ZendeskSupportService;
import com.galvera.Galvera.GalveraService;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Plays the native game for the tests and the example: shadows of the classes' native methods
 * record each call that reaches native code, and AddressBook stands in for the phone's contacts.
 * robolectric.properties names the shadows and the packages whose natives they take over.
 */
public class NativeGame {

    /** Each native call, as name(arguments), in the order it arrived. */
    public static final List<String> calls = new CopyOnWriteArrayList<>();
    /** When set, each native call is printed as it arrives. */
    public static boolean print = false;

    /**
     * For example, record("nativeOnAdAvailable", "zone-1", true) adds "nativeOnAdAvailable(zone-1,
     * true)". A null argument shows as "null", and no arguments give "name()".
     */
    static void record(String name, Object... args) {
        String call = name + "(" + String.join(", ", Arrays.stream(args).map(String::valueOf).toArray(String[]::new)) + ")";
        // calls is a CopyOnWriteArrayList because native calls are recorded from the main thread,
        // the GL thread and other threads while the test thread reads the list.
        calls.add(call);
        if (print) {
            System.out.println("native <- " + call);
        }
    }

    /**
     * Starts the game's activity over the address book, lets what it posts run, and forgets the
     * native calls made so far.
     */
    public static GameActivity startGame() throws InterruptedException {
        // The provider is registered before the activity is built, because the activity's services
        // query contacts as it starts.
        AddressBook.register();
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Settling first makes the calls posted during startup land before the clear, so they stay
        // out of the test's list.
        settle();
        calls.clear();
        return activity;
    }

    /** Runs what waits on the main looper and on the GL thread, until both are idle. */
    public static void settle() throws InterruptedException {
        // Runs three rounds because work on one thread can post to the other. Each round idles the
        // main looper, then waits for a marker on the GL thread, which runs after everything
        // posted there before it. A chain of posts deeper than three hops can still be pending
        // when this returns.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            CountDownLatch done = new CountDownLatch(1);
            ThreadHelper.callOnGLThread(done::countDown);
            // The await result is ignored: after 5 seconds the loop moves on whether or not the GL
            // thread reached the marker.
            done.await(5, TimeUnit.SECONDS);
        }
    }

    /** Waits for the AsyncTasks started so far, which run one after another. */
    public static void awaitAsyncTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so the marker runs only after the
        // tasks queued before it. Tasks on other executors are not covered.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(10, TimeUnit.SECONDS);
    }

    /** Settles until the condition holds, for work done on other threads; false after 10 s. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before any wait, so one that already holds returns at once
        // without settling.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // The sleep gives other threads time to work, then settle runs whatever they posted to
            // the main looper or the GL thread.
            Thread.sleep(10);
            settle();
        }
        return true;
    }

    private static String impression(AdImpressionData data) {
        // For example, a payout of 0.5 in USD gives "0.5 USD".
        return data.netPayout + " " + data.currency;
    }

    /**
     * Static natives get static shadow methods here; the Vungle and Adjust shadows are instance
     * methods to match their natives.
     */
    @Implements(AdColonyInterface.class)
    public static class AdColonyNatives {
        @Implementation protected static void nativeOnAdAvailable(String zoneID, boolean available) { record("nativeOnAdAvailable", zoneID, available); }
        @Implementation protected static void nativeOnAdFailed() { record("nativeOnAdFailed"); }
        @Implementation protected static void nativeOnAdCancelled() { record("nativeOnAdCancelled"); }
        @Implementation protected static void nativeOnAdStarted() { record("nativeOnAdStarted"); }
        @Implementation protected static void nativeOnAdFinished() { record("nativeOnAdFinished"); }
    }

    @Implements(VungleInterstitialAd.class)
    public static class VungleNatives {
        @Implementation protected void nativeOnVungleView(boolean isCompletedView, int watchedMilis, int videoDurationMillis) { record("nativeOnVungleView", isCompletedView, watchedMilis, videoDurationMillis); }
        @Implementation protected void nativeOnVungleAdStart() { record("nativeOnVungleAdStart"); }
        @Implementation protected void nativeOnVungleAdEnd() { record("nativeOnVungleAdEnd"); }
        @Implementation protected void nativeAdAvailable() { record("nativeAdAvailable"); }
    }

    @Implements(FairBidInterstitialAd.class)
    public static class FairBidNatives {
        @Implementation protected static void adCompleted() { record("adCompleted"); }
        @Implementation protected static void adFailedToShow(AdImpressionData data) { record("adFailedToShow", impression(data)); }
        @Implementation protected static void adShown(AdImpressionData data) { record("adShown", impression(data)); }
        @Implementation protected static void adClicked() { record("adClicked"); }
        @Implementation protected static void adHidden() { record("adHidden"); }
        @Implementation protected static void adRequestFailed() { record("adRequestFailed"); }
        @Implementation protected static void adAvailable() { record("adAvailable"); }
    }

    @Implements(AdjustTrackingService.class)
    public static class AdjustNatives {
        /**
         * The array goes through Arrays.toString so its elements appear in the record rather than
         * the array's identity.
         */
        @Implementation protected void reportTrackingResult(String[] trackingData, boolean restoredData) { record("reportTrackingResult", Arrays.toString(trackingData), restoredData); }
    }

    @Implements(ZendeskSupportService.class)
    public static class ZendeskNatives {
        @Implementation protected static void nativeIncrementNotificationCounter() { record("nativeIncrementNotificationCounter"); }
    }

    @Implements(GalveraService.class)
    public static class GalveraNatives {
        @Implementation protected static void onGalveraVideoUploadStarted(int videoId) { record("onGalveraVideoUploadStarted", videoId); }
        @Implementation protected static void onGalveraVideoUploadCompleted(int videoId) { record("onGalveraVideoUploadCompleted", videoId); }
        @Implementation protected static void onGalveraVisibilityChanged(boolean visible) { record("onGalveraVisibilityChanged", visible); }
    }

    /**
     * The phone's address book: answers the two queries ContactsService makes, over the people
     * listed here as {id, display name, email}.
     */
    public static class AddressBook extends ContentProvider {
        /**
         * One row has an empty email; ContactsServiceTest shows that such a contact is left out of
         * the loaded list.
         */
        public static final List<String[]> people = new ArrayList<>(Arrays.asList(
                new String[] {"1", "Cara Moss", "cara@example.com"},
                new String[] {"2", "Ann Lee", "ann@example.com"},
                new String[] {"3", "Bo", ""}));
        /** Runs on the loading thread before each email query, with the contact's id. */
        public static volatile Consumer<String> beforeEmailQuery = id -> { };

        public static void register() {
            // Binds this provider to the contacts authority, so ContactsService's resolver queries
            // land here.
            Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only the email URI is told apart; any other URI, such as the contacts listing, is
            // answered with ids.
            boolean emails = uri.equals(ContactsContract.CommonDataKinds.Email.CONTENT_URI);
            if (emails) {
                // For an email query, selectionArgs[0] is the contact id. The hook runs before any
                // rows are built, so a test can hold loading part way through.
                beforeEmailQuery.accept(selectionArgs[0]);
            }
            // The columns match what ContactsService reads: _ID for the listing, and DISPLAY_NAME
            // and DATA for one contact's email.
            MatrixCursor cursor = new MatrixCursor(emails
                    ? new String[] {ContactsContract.CommonDataKinds.Email.DISPLAY_NAME, ContactsContract.CommonDataKinds.Email.DATA}
                    : new String[] {ContactsContract.Contacts._ID});
            // selection and sortOrder are ignored. Ids come back in list order, and email rows are
            // filtered by id here, so a contact gives one row, or none if its id is not listed.
            for (String[] person : people) {
                if (!emails) {
                    cursor.addRow(new Object[] {person[0]});
                } else if (person[0].equals(selectionArgs[0])) {
                    cursor.addRow(new Object[] {person[1], person[2]});
                }
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only reads are answered. getType and insert give null, and delete and update report
            // zero rows.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
