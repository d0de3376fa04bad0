package com.gallador.cocoskit.services.contacts;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;

import com.gallador.ogk.ActivityLocator;
import com.gallador.ogk.Service;

import java.util.ArrayList;
import java.util.Collections;

public class ContactsService extends Service
{
    /**
     * Stays null until init() runs, which sets it empty. The background task fills a list of its
     * own and puts it here only once loading has finished.
     */
    private static volatile ArrayList<Contact> myContacts;

    public static String getContactEmailbyIndex(int index)
    {
        return myContacts.get(index).getEmailAddress();
    }

    public static String getContactFirstNameByIndex(int index)
    {
        return myContacts.get(index).getFirstName();
    }

    public static String getContactLastNameByIndex(int index)
    {
        return myContacts.get(index).getLastName();
    }

    public static int getContactListSize()
    {
        return myContacts.size();
    }

    public static String getContactNameByIndex(int index)
    {
        return myContacts.get(index).getFullName();
    }

    public static boolean hasLoadedContacts()
    {
        // Stays false on a device with no contacts that have email addresses, even after loading
        // has finished.
        return !myContacts.isEmpty();
    }


    /**
     * Fills the list passed as the first parameter with contacts that have a non-empty email,
     * sorted by full name, then hands it to the static getters. Returns false only when no list
     * is passed.
     */
    public class ContactsPopulate extends AsyncTask< ArrayList<Contact>, Void, Boolean>
    {
        private ContactsPopulate()
        {
        }

        @Override
        public Boolean doInBackground(ArrayList<Contact>... params)
        {
            if(params.length < 1)
                return false;

            ArrayList<Contact> contactsList = params[0];
            // Catches a repeated name only when it follows the last added row. Repeats that are
            // not adjacent are removed by the pass after sorting.
            String prevItemName = "";
            ContentResolver cr = ActivityLocator.getActivity().getContentResolver();
            Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                    null, null, null, null);

            if (cur.getCount() > 0)
            {
                while (cur.moveToNext())
                {
                    String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                    Cursor emailCur = cr.query(
                            ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                            new String[]{id}, null);

                    while (emailCur.moveToNext())
                    {
                        String name = emailCur.getString(
                                emailCur.getColumnIndex(
                                        ContactsContract.CommonDataKinds.Email.DISPLAY_NAME));
                        String email = emailCur.getString(
                                emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));

                        // Add if not a duplicate
                        if(!email.isEmpty()
                            && name.compareTo(prevItemName) != 0)
                        {
                            prevItemName = name;
                            contactsList.add(new Contact(name, email));
                        }
                    }
                    emailCur.close();
                }
            }
            cur.close();

            // Sort alphabetically
            Collections.sort(contactsList);

            // Eliminate possible duplicates
            for(int i = 0; i < contactsList.size(); ++i)
            {
                // This check is case-sensitive while the sort is not, so "Ann Lee" and "ann lee"
                // are both kept. When names are equal, only the first email survives.
                if(    i != 0
                    && contactsList.get(i).getFullName().compareTo(contactsList.get(i-1).getFullName()) == 0 )
                {
                    // Remove this value
                    contactsList.remove(i);
                    // The removal shifts later items down, so step back and check the same index
                    // again.
                    --i;
                }
            }

            myContacts = contactsList;
            return true;
        }
    }

    public ContactsService()
    {
    }

    @Override
    public void init()
    {
        myContacts = new ArrayList<>();
        // The task fills a list of its own, so the static getters never read one that is still
        // changing.
        new ContactsPopulate().execute(new ArrayList<Contact>());
    }

}
