/*
 * Stand-in for brarinia.net20, the .NET bridge runtime that this code ran on elsewhere. It is not
 * rebuilt here: the Java only loads it and calls nothing in it, so the library is empty.
 */
