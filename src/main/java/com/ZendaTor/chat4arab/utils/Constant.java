package com.ZendaTor.chat4arab.utils;

public class Constant {

    /**
     * Static and not final, so any code can reassign it at runtime.
     */
    public static String pObjectName="Pictures"; // "Pictures" is class name in parse.  to show display image in user list in  chat app

}
