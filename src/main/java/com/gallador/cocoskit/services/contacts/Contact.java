/*
 * Holds a contact's email and its name split on single spaces, then rebuilds the first, last and
 * full names from those parts. Contacts sort case-insensitively by full name.
 */
package com.gallador.cocoskit.services.contacts;

public class Contact implements Comparable<Contact>
{
    private static final String LOG_TAG = "Contact_java";

    private String[] nameParts;
    private int      numNames;
    private String   emailAddress;

    public Contact(String inName, String inEmailAddress)
    {
        emailAddress = inEmailAddress;
        // split keeps inner empty parts and drops trailing ones, so "Ann  Lee" gives three parts
        // with an empty middle, and "" gives one empty part.
        nameParts = inName.split(" ");
        numNames = nameParts.length;
    }

    public String getEmailAddress()
    {
        return emailAddress;
    }

    public String getFirstName()
    {
        return nameParts[0];
    }

    public String getFullName()
    {
        // Name parts are joined with a single space between them
        String fullName = "";
        for(int i = 0; i < numNames; i++)
        {
            fullName = fullName + (i > 0 ? " " : "") + nameParts[i];
        }
        return fullName;
    }

    public String getLastName()
    {
        String lastName = "";
        // A one-word name such as "Ann" has no last name, so this returns an empty string.
        if(nameParts.length > 1)
        {
            lastName = lastName + nameParts[nameParts.length - 1];
        }
        return lastName;
    }

    @Override
    public int compareTo(Contact other)
    {
        return getFullName().compareToIgnoreCase(other.getFullName());
    }
}
