/*
 * Declares an interface that merges b and c and adds its own methods, known here only by their
 * signatures. These are getters for strings, ints, booleans, a long, a bitmap, a string array, an
 * SOptionSAMM and a LinkedList of SObject, plus lookups by index for SDataAttachFile and
 * SDataPageMemo. The rest are boolean-returning calls taking strings, ints, bitmaps, an SObject,
 * an SDataPageMemo or an SOptionSAMM.
 */
package com.samsung.samm.lib;

import android.graphics.Bitmap;

import com.samsung.samm.common.SDataAttachFile;
import com.samsung.samm.common.SDataPageMemo;
import com.samsung.samm.common.SObject;
import com.samsung.samm.common.SOptionSAMM;

import java.util.LinkedList;

public interface a_2 extends b, c {
    String A();

    int B();

    String C();

    boolean D();

    boolean E();

    boolean F();

    boolean G();

    boolean H();

    boolean I();

    int J();

    boolean K();

    LinkedList<SObject> L();

    void a(d.a p0);

    boolean a();

    boolean a(int p0);

    boolean a(int p0, int p1);

    boolean a(Bitmap p0);

    boolean a(SDataPageMemo p0, int p1);

    boolean a(SObject p0);

    boolean a(SOptionSAMM p0);

    /**
     * CloneNotSupportedException is checked, so callers of this method, of b(String) and of t()
     * must catch or declare it.
     */
    boolean a(String p0) throws CloneNotSupportedException;

    boolean a(String p0, int p1);

    boolean a(String p0, String p1);

    boolean a(String p0, String p1, Bitmap p2, int p3);

    boolean a(String p0, String p1, String p2, Bitmap p3);

    int b(String p0, int p1);

    String b(String p0, String p1);

    boolean b();

    boolean b(int p0);

    boolean b(int p0, int p1);

    boolean b(Bitmap p0);

    boolean b(String p0) throws CloneNotSupportedException;

    SOptionSAMM c();

    boolean c(int p0);

    boolean c(String p0);

    String d();

    boolean d(int p0);

    boolean d(String p0);

    boolean e();

    boolean e(int p0);

    boolean e(String p0);

    SDataAttachFile f(int p0);

    String f();

    boolean f(String p0);

    SDataPageMemo g(int p0);

    String g();

    boolean g(String p0);

    int h();

    boolean h(String p0);

    int i();

    boolean i(String p0);

    String j();

    boolean j(String p0);

    String k();

    boolean k(String p0);

    String l();

    boolean l(String p0);

    String m();

    boolean m(String p0);

    String n();

    Bitmap o();

    long p();

    String q();

    int r();

    int s();

    String[] t() throws CloneNotSupportedException;

    int u();

    int v();

    int w();

    String x();

    String y();

    String z();
}
