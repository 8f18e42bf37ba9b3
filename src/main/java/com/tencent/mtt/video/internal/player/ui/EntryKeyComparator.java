/*
 * Orders map entries by their Integer keys, ascending, so the share controller can sort its
 * id-to-label map before building the menu. The raw compare casts both arguments to Map.Entry and
 * delegates to compareEntries.
 */
package com.tencent.mtt.video.internal.player.ui;

import java.util.Comparator;
import java.util.Map;

class EntryKeyComparator
  implements Comparator
{
  final VideoShareController owner;

  EntryKeyComparator(VideoShareController paramVideoShareController)
  {
    this.owner = paramVideoShareController;
  }

  @Override
  public int compare(Object paramObject1, Object paramObject2)
  {
    return compareEntries((Map.Entry)paramObject1, (Map.Entry)paramObject2);
  }

  public int compareEntries(Map.Entry<Integer, String> paramEntry1, Map.Entry<Integer, String> paramEntry2)
  {
    return paramEntry1.getKey().compareTo(paramEntry2.getKey());
  }
}
