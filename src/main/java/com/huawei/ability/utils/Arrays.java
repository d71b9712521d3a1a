/*
 * Static array helpers: a copy dispatched on the runtime array type that handles overlapping
 * ranges, element-wise equality, in-place iterative quicksorts for int arrays and for objects
 * under a Comparator, and a two-pass Shell sort that backs sort. The class is also its own
 * Comparator, ordering objects by their toString text; every overload without a comparator uses
 * the one shared STRING_COMPARATOR instance.
 */
package com.huawei.ability.utils;

public final class Arrays implements Comparator
{
    private static final Comparator STRING_COMPARATOR = new Arrays();
    
    /**
     * Private, so STRING_COMPARATOR is the only instance.
     */
    private Arrays()
    {
    }
    
    /**
     * Chooses the typed copy by the runtime type of src and casts dest to match, so a dest of
     * another type throws ClassCastException; a null src or another array type such as float[]
     * copies nothing. Indices are not checked first, so an out-of-range index throws
     * ArrayIndexOutOfBoundsException after earlier elements are already copied.
     */
    public static void arraycopy(Object src, int i1, Object dest, int i2, int n)
    {
        if(src instanceof byte[])
        {
            arraycopyImpl((byte[] )src, i1, (byte[] )dest, i2, n);
        }
        else if(src instanceof int[])
        {
            arraycopyImpl((int[] )src, i1, (int[] )dest, i2, n);
        }
        else if(src instanceof Object[])
        {
            arraycopyImpl((Object[] )src, i1, (Object[] )dest, i2, n);
        }
        else if(src instanceof short[])
        {
            arraycopyImpl((short[] )src, i1, (short[] )dest, i2, n);
        }
        else if(src instanceof long[])
        {
            arraycopyImpl((long[] )src, i1, (long[] )dest, i2, n);
        }
        else if(src instanceof boolean[])
        {
            arraycopyImpl((boolean[] )src, i1, (boolean[] )dest, i2, n);
        }
        else if(src instanceof char[])
        {
            arraycopyImpl((char[] )src, i1, (char[] )dest, i2, n);
        }
    }
    
    // Copies backwards when source and destination overlap with dest after src.
    private static void arraycopyImpl(byte src[], int i1, byte dest[], int i2, int n)
    {
        // Backward copying is needed only when dest starts inside the source range of the same
        // array. Example: i1=0, i2=2, n=3 writes index 4 from 2, then 3 from 1, then 2 from 0, so
        // no element is overwritten before it is read; a forward copy would read index 2 after
        // replacing it.
        if(src == dest && i2 > i1 && i1 + n > i2)
        {
            while(--n >= 0)
            {
                dest[i2 + n] = src[i1 + n];
            }
        }
        else
        {
            for(int i = 0; i < n; i++)
            {
                dest[i2 + i] = src[i1 + i];
            }
        }
    }
    
    /**
     * Same overlap rule as the byte version; the int, long, Object, short and boolean versions
     * below repeat it.
     */
    private static void arraycopyImpl(char src[], int i1, char dest[], int i2, int n)
    {
        if(src == dest && i2 > i1 && i1 + n > i2)
        {
            while(--n >= 0)
            {
                dest[i2 + n] = src[i1 + n];
            }
        }
        else
        {
            for(int i = 0; i < n; i++)
            {
                dest[i2 + i] = src[i1 + i];
            }
        }
    }
    
    private static void arraycopyImpl(int src[], int i1, int dest[], int i2, int n)
    {
        if(src == dest && i2 > i1 && i1 + n > i2)
        {
            while(--n >= 0)
            {
                dest[i2 + n] = src[i1 + n];
            }
        }
        else
        {
            for(int i = 0; i < n; i++)
            {
                dest[i2 + i] = src[i1 + i];
            }
        }
    }
    
    private static void arraycopyImpl(long src[], int i1, long dest[], int i2, int n)
    {
        if(src == dest && i2 > i1 && i1 + n > i2)
        {
            while(--n >= 0)
            {
                dest[i2 + n] = src[i1 + n];
            }
        }
        else
        {
            for(int i = 0; i < n; i++)
            {
                dest[i2 + i] = src[i1 + i];
            }
        }
    }
    
    private static void arraycopyImpl(Object src[], int i1, Object dest[], int i2, int n)
    {
        if(src == dest && i2 > i1 && i1 + n > i2)
        {
            while(--n >= 0)
            {
                dest[i2 + n] = src[i1 + n];
            }
        }
        else
        {
            for(int i = 0; i < n; i++)
            {
                dest[i2 + i] = src[i1 + i];
            }
        }
    }
    
    private static void arraycopyImpl(short src[], int i1, short dest[], int i2, int n)
    {
        if(src == dest && i2 > i1 && i1 + n > i2)
        {
            while(--n >= 0)
            {
                dest[i2 + n] = src[i1 + n];
            }
        }
        else
        {
            for(int i = 0; i < n; i++)
            {
                dest[i2 + i] = src[i1 + i];
            }
        }
    }
    
    private static void arraycopyImpl(boolean src[], int i1, boolean dest[], int i2, int n)
    {
        if(src == dest && i2 > i1 && i1 + n > i2)
        {
            while(--n >= 0)
            {
                dest[i2 + n] = src[i1 + n];
            }
        }
        else
        {
            for(int i = 0; i < n; i++)
            {
                dest[i2 + i] = src[i1 + i];
            }
        }
    }
    
    /**
     * Copies the leading min(a1.length, a2.length) elements into a2 and returns a2 itself; a null
     * a1 returns null. Example: a1 of length 5 into a2 of length 3 copies three. System.arraycopy
     * throws ArrayStoreException if an element does not fit a2's component type.
     */
    public static Object[] cast(Object a1[], Object a2[])
    {
        if(a1 == null)
        {
            a2 = null;
        }
        else
        {
            System.arraycopy(a1, 0, a2, 0, Math.min(a1.length, a2.length));
        }
        
        return a2;
    }
    
    /**
     * Compares byte, short, int, long, boolean and Object arrays element by element after a length
     * check, casting b to a's type; any other value falls back to a.equals(b). Reaching the final
     * return true means every element matched.
     */
    public static boolean equals(Object a, Object b)
    {
        if(a instanceof byte[])
        {
            byte ao[] = (byte[] )a;
            byte bo[] = (byte[] )b;
            
            if(ao.length != bo.length)
            {
                return false;
            }
            
            for(int j = 0; j < ao.length; j++)
            {
                if(ao[j] != bo[j])
                {
                    return false;
                }
            }
            
        }
        else if(a instanceof short[])
        {
            short ao[] = (short[] )a;
            short bo[] = (short[] )b;
            
            if(ao.length != bo.length)
            {
                return false;
            }
            
            for(int j = 0; j < ao.length; j++)
            {
                if(ao[j] != bo[j])
                {
                    return false;
                }
            }
            
        }
        else if(a instanceof int[])
        {
            int ao[] = (int[] )a;
            int bo[] = (int[] )b;
            
            if(ao.length != bo.length)
            {
                return false;
            }
            
            for(int j = 0; j < ao.length; j++)
            {
                if(ao[j] != bo[j])
                {
                    return false;
                }
            }
            
        }
        else if(a instanceof long[])
        {
            long ao[] = (long[] )a;
            long bo[] = (long[] )b;
            
            if(ao.length != bo.length)
            {
                return false;
            }
            
            for(int j = 0; j < ao.length; j++)
            {
                if(ao[j] != bo[j])
                {
                    return false;
                }
            }
            
        }
        else if(a instanceof boolean[])
        {
            boolean ao[] = (boolean[] )a;
            boolean bo[] = (boolean[] )b;
            
            if(ao.length != bo.length)
            {
                return false;
            }
            
            for(int j = 0; j < ao.length; j++)
            {
                if(ao[j] != bo[j])
                {
                    return false;
                }
            }
            
        }
        else if(a instanceof Object[])
        {
            Object ao[] = (Object[] )a;
            Object bo[] = (Object[] )b;
            
            if(ao.length != bo.length)
            {
                return false;
            }
            
            for(int j = 0; j < ao.length; j++)
            {
                Object x = ao[j];
                Object y = bo[j];
                
                if((x == null) && (y != null))
                {
                    return false;
                }
                
                // A null slot matches only a null slot; otherwise x.equals(y) decides.
                if((x == null) ? (y != null) : (!x.equals(y)))
                {
                    return false;
                }
            }
            
        }
        else
        {
            return a.equals(b);
        }
        
        return true;
    }
    
    /**
     * Sorts the first hi elements of a with an iterative quicksort that keeps
     * the pending ranges on an explicit stack.
     */
    public static void iQuick(int a[], int hi)
    {
        int sp;
        int i;
        int r;
        int low[];
        int high[];
        
        sp = 0;
        // Each pass pushes the larger part and keeps looping on the smaller, which keeps the stack
        // shallow; Math.max gives at least one slot so hi of 0 or 1 still stores the first range,
        // and hi 0 leaves h = -1 so nothing runs.
        low = new int[Math.max(1, hi / 2)];
        high = new int[Math.max(1, hi / 2)];
        
        low[0] = 0;
        high[0] = hi - 1;
        
        while(sp >= 0)
        {
            int l = low[sp];
            int h = high[sp--];
            
            while(l < h)
            {
                // Pivot is the middle element's value; >>> 1 halves l + h correctly even if the
                // sum overflows int.
                int d = a[(l + h) >>> 1];
                int j = h;
                
                i = l;
                // Hoare-style partition: both scans stop on values equal to the pivot and swap
                // them, which keeps runs of duplicates splitting near the middle.
                while(i <= j)
                {
                    while(a[i] < d)
                    {
                        i++;
                    }
                    
                    while(a[j] > d)
                    {
                        j--;
                    }
                    
                    if(i <= j)
                    {
                        r = a[i];
                        a[i] = a[j];
                        a[j] = r;
                        i++;
                        j--;
                    }
                }
                
                // Now l..j holds values no greater than the pivot and i..h values no smaller.
                // Example: l=0, h=9, j=2, i=4 gives left size 2 against right size 5, so 4..9 is
                // pushed and the loop continues on 0..2.
                if((j - l) < (h - i))
                {
                    if(i < h)
                    {
                        sp++;
                        low[sp] = i;
                        high[sp] = h;
                    }
                    
                    h = j;
                }
                else
                {
                    if(l < j)
                    {
                        sp++;
                        low[sp] = l;
                        high[sp] = j;
                    }
                    
                    l = i;
                }
            }
        }
    }
    
    public static void quicksort(Object a[])
    {
        // Reads a.length, so a must not be null; sorts the whole array by toString text.
        quicksort(a, a.length, STRING_COMPARATOR);
    }
    
    /**
     * Sorts the first i elements of a with an iterative quicksort using c.
     */
    public static void quicksort(Object a[], int i, Comparator c)
    {
        int sp;
        int l;
        int h;
        int d;
        int j;
        int low[];
        int high[];
        
        sp = 0;
        // Stack sized and used as in iQuick.
        low = new int[Math.max(1, i / 2)];
        high = new int[Math.max(1, i / 2)];
        
        low[0] = 0;
        high[0] = i - 1;
        
        while(sp >= 0)
        {
            l = low[sp];
            h = high[sp--];
            
            while(l < h)
            {
                d = (l + h) >>> 1;
                
                // Pivot is the middle object; j and limit act as the left and right scans, and
                // c.compare(node, x) > 0 means x sorts before the pivot.
                Object node = a[d];
                
                int limit = h;
                j = l;
                
                while(j <= limit)
                {
                    while(c.compare(node, a[j]) > 0)
                    {
                        j++;
                    }
                    
                    while(c.compare(node, a[limit]) < 0)
                    {
                        limit--;
                    }
                    
                    if(j <= limit)
                    {
                        Object tmp = a[j];
                        a[j] = a[limit];
                        a[limit] = tmp;
                        j++;
                        limit--;
                    }
                }
                
                // Same rule as iQuick: push the larger part, continue on the smaller.
                if((limit - l) < (h - j))
                {
                    if(j < h)
                    {
                        sp++;
                        low[sp] = j;
                        high[sp] = h;
                    }
                    
                    h = limit;
                }
                else
                {
                    if(l < limit)
                    {
                        sp++;
                        low[sp] = l;
                        high[sp] = limit;
                    }
                    
                    l = j;
                }
            }
        }
    }
    
    public static void shellSort(Object a[])
    {
        shellSort(a, STRING_COMPARATOR);
    }
    
    // Shell sort with gaps 3 and 1.
    public static void shellSort(Object a[], Comparator c)
    {
        int h;
        
        // h goes 3, then 3 >> 1 = 1, and the break after the gap-1 pass ends the loop, so exactly
        // two passes run.
        for(h = 3; ; h >>= 1)
        {
            Object node;
            
            // Each pass is an insertion sort over elements h apart; the final gap-1 pass alone
            // sorts fully, so the gap-3 pass only shortens the moves it needs. An empty array
            // skips both passes.
            for(int i = 0; i < a.length; i++)
            {
                int j;
                
                node = a[i];
                j = i;
                
                // Strict > leaves equal elements in place. Example with h=1 and a = [5, 2]: at
                // i=1, node is 2, 5 moves to index 1 and 2 lands at index 0.
                while((j >= h) && (c.compare(a[j - h], node) > 0))
                {
                    a[j] = a[j - h];
                    j -= h;
                }
                
                a[j] = node;
            }
            
            if(h == 1)
            {
                break;
            }
        }
    }
    
    public static void sort(Object a[])
    {
        sort(a, STRING_COMPARATOR);
    }
    
    /**
     * Always Shell sort, not the quicksort above, with quadratic worst-case time.
     */
    public static void sort(Object a[], Comparator c)
    {
        shellSort(a, c);
    }
    
    @Override
    public int compare(Object x1, Object x2)
    {
        // Compares toString results with String.compareTo, so order follows UTF-16 code units and
        // null arguments throw NullPointerException. Example: "10" sorts before "9" because '1' is
        // less than '9'.
        return x1.toString().compareTo(x2.toString());
    }
}
