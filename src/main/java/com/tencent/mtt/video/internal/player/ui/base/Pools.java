/*
 * Fixed-capacity object pools: SimplePool keeps released objects in an array used as a stack, with
 * size counting the filled slots from index 0, and SynchronizedPool runs the same acquire and
 * release inside one private lock.
 */
package com.tencent.mtt.video.internal.player.ui.base;

public final class Pools
{
  public static class SimplePool<T>
  {
    private int size;
    private final Object[] items;

    public SimplePool(int paramInt)
    {
      if (paramInt <= 0) {
        throw new IllegalArgumentException("The max pool size must be > 0");
      }
      this.items = new Object[paramInt];
    }

    public T acquire()
    {
      if (this.size > 0)
      {
        // Takes the most recently released object and clears its slot, so the pool keeps no
        // reference to it; an empty pool returns null.
        int i = this.size - 1;
        Object localObject = this.items[i];
        this.items[i] = null;
        this.size -= 1;
        return (T) localObject;
      }
      return null;
    }

    private boolean isInPool(T paramT)
    {
      for (int i = 0; i < this.size; i++)
      {
        if (this.items[i] == paramT)
          return true;
      }
      return false;
    }

    public boolean release(T paramT)
    {
      // Duplicates are found by identity, not equals, by scanning only the filled slots.
      if (isInPool(paramT)) {
        throw new IllegalStateException("Already in the pool!");
      }
      // When every slot is full, the object is not kept and false is returned.
      if (this.size < this.items.length)
      {
        this.items[this.size] = paramT;
        this.size += 1;
        return true;
      }
      return false;
    }
  }

  public static class SynchronizedPool<T> extends Pools.SimplePool<T>
  {
    private final Object lock = new Object();

    public SynchronizedPool(int paramInt)
    {
      super(paramInt);
    }

    @Override
    public T acquire()
    {
      synchronized (this.lock)
      {
        T localObject2 = super.acquire();
        return localObject2;
      }
    }

    @Override
    public boolean release(T paramT)
    {
      synchronized (this.lock)
      {
        boolean bool = super.release(paramT);
        return bool;
      }
    }
  }
}
