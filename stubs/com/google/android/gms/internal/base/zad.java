// Stand-in for an internal Play-services class that no served package holds apart from its own zab;
// zab only names it as the type of an unused field.
package com.google.android.gms.internal.base;

public class zad {
}
