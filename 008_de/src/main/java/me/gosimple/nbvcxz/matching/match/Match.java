package me.gosimple.nbvcxz.matching.match;

/**
 * This is the basic interface that must be implemented by all complexity matches
 * detected by a matcher in a provided password
 */
public interface Match
{
    /** Returns the password portion matched. **/
    String getToken();

    /** Returns the calculated entropy for matched portion of the password. **/
    double calculateEntropy();

    int getStartIndex();

    int getEndIndex();

    int getLength();

    String getDetails();
}
