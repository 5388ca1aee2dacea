// Stand-in for the maker's native-ad manager type.
package org.aurona.libnativemanager;

public interface NatvieAdManagerInterface {
}
