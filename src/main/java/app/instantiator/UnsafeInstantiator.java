/*
 * Creates instances of a class without calling any of its constructors, through
 * Unsafe.allocateInstance. The Unsafe handle is read by reflection from its private theUnsafe
 * field when the static is still null and then cached in a static shared by all instances. Lookup,
 * access and allocation failures are rethrown as ObjenesisException.
 */
package app.instantiator;

import java.lang.reflect.Field;

import org.objenesis.ObjenesisException;

import org.objenesis.instantiator.ObjectInstantiator;
import sun.misc.Unsafe;

public class UnsafeInstantiator<T> implements ObjectInstantiator<T> {
   public static Unsafe unsafe;
   public final Class<T> type;

   public UnsafeInstantiator(Class<T> type) {
      if (unsafe == null) {
         Field unsafeField;
         try {
            unsafeField = Unsafe.class.getDeclaredField("theUnsafe");
         } catch (NoSuchFieldException e) {
            throw new ObjenesisException(e);
         }

         unsafeField.setAccessible(true);

         try {
            unsafe = (Unsafe)unsafeField.get((Object)null);
         } catch (IllegalAccessException e) {
            throw new ObjenesisException(e);
         }
      }

      this.type = type;
   }

   @Override
   public T newInstance() {
      try {
         // The new object's fields hold their defaults (null, 0, false), since no constructor or
         // field initializer runs.
         return this.type.cast(unsafe.allocateInstance(this.type));
      } catch (InstantiationException e) {
         throw new ObjenesisException(e);
      }
   }
}
