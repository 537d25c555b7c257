/*
 * Finds a public method of targetClass by name and argument count, and caches each successful
 * lookup under that pair.
 */
package GarleDex;

import java.lang.reflect.Method;
import java.util.Hashtable;

class MethodResolver {
   public Class targetClass;
   private Hashtable methodCache = null;

   public Method findMethod(String name, String[] args) {
      if (this.methodCache == null) {
         this.methodCache = new Hashtable();
      }

      if (this.targetClass == null) {
         return null;
      } else {
         // The key holds only the name and the count, so overloads with the same arity share one
         // entry. The first match returned by getMethods wins, e.g. foo with two arguments is
         // cached as foo:2.
         String cacheKey = name + ":" + args.length;
         Method method;
         // Misses are not cached, so a lookup that found nothing scans all methods again the next
         // time.
         if (this.methodCache.containsKey(cacheKey)) {
            method = (Method)this.methodCache.get(cacheKey);
            return method;
         } else {
            Method[] methods = this.targetClass.getMethods();

            for(int i = 0; i < methods.length; ++i) {
               method = methods[i];
               if (method.getName().equals(name)) {
                  Class[] parameterTypes = method.getParameterTypes();
                  int parameterCount = parameterTypes.length;
                  // a leading ServiceClient parameter is not counted as an argument
                  if (parameterTypes.length >= 1 && parameterTypes[0].equals(ServiceClient.class)) {
                     --parameterCount;
                  }

                  // e.g. m(ServiceClient, String) matches a call with one argument.
                  if (parameterCount == args.length) {
                     this.methodCache.put(cacheKey, method);
                     return method;
                  }
               }
            }

            // No method with this name accepts this many arguments, even after dropping a leading
            // ServiceClient parameter.
            return null;
         }
      }
   }
}
