/*
 * Immutable major.minor.patch version whose components, each 0 to 255, are packed into one int as
 * major<<16 | minor<<8 | patch. That packed value alone drives ordering, equality and hashing, so
 * they stay consistent.
 */
package version;

public final class Version implements Comparable<Version>
{
    public static final Version CURRENT = new Version( 1, 4, 10 );

    private final int major;
    private final int minor;
    private final int patch;
    private final int packed;

    public Version( int major, int minor, int patch )
    {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        packed = pack( major, minor, patch );
    }

    private final int pack( int major, int minor, int patch )
    {
        boolean inBounds = ( major >= 0 && major <= 0xFF )
            && ( minor >= 0 && minor <= 0xFF )
            && ( patch >= 0 && patch <= 0xFF );
        if( !inBounds ) {
            String message = "Version components are out of range: " + major + "." + minor + "." + patch;
            throw new IllegalArgumentException( message );
        }
        // For 1.4.10 this is 65536 + 1024 + 10 = 66570.
        return major << 16 | minor << 8 | patch;
    }

    @Override
    public int compareTo( Version other )
    {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter( other, "other" );
        // Packed values lie between 0 and 0xFFFFFF, so the difference cannot overflow and its sign
        // orders versions.
        return packed - other.packed;
    }

    @Override
    public boolean equals( Object other )
    {
        if( this == other )
            return true;

        // Any non-Version argument, null included, becomes null and compares unequal.
        Version v = other instanceof Version ? (Version)other : null;
        return v != null && packed == v.packed;
    }

    @Override
    public int hashCode()
    {
        return packed;
    }

    @Override
    public String toString()
    {
        return major + "." + minor + "." + patch;
    }
}
