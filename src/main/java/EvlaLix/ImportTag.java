package EvlaLix;

import java.util.Enumeration;

import GarleDex.AttributeExpression;
import GarleDex.EngineException;
import GarleDex.ScriptContext;
import GarleDex.TagAttribute;
import GarleDex.TagNames;
import GarleDex.TagNode;

/**
 * Imports a content library.
 */
public class ImportTag
implements TagHandler {


   /**
    * import tag
    */
   static final TagNames IMPORT_TAG = new TagNames("import",
         "rsb:import","api:import","arc:import");


   private String name = null;
   private AttributeExpression libAttr; // [from the library file to be imported]
   protected TagNode element;
   private AttributeExpression nsAttr; // [namespace to which the names of the imported library will belong]
   private AttributeExpression prefixAttr; // [prefix to the names they will have]
   private String baseDir = null;

   /**
    * construct the instance
    *
    * @param aElement the element instance
    * @throws EngineException invalid template
    */
   public ImportTag(final TagNode aElement)
         throws EngineException {
      element = aElement;
      name = IMPORT_TAG.nameOf(aElement);
      baseDir = element.template.directory;

      // Every attribute other than lib, prefix and ns is rejected. Matching ignores case, and a
      // repeated attribute keeps its last value.
      AttributeChecker.check(aElement.getAttributes());
      final Enumeration e = element.attributeList.elements();
      while (e.hasMoreElements()) {
         final TagAttribute attr = (TagAttribute)e.nextElement();
         final String key = attr.getName();
         final String value = attr.getValue();

         if (key.equalsIgnoreCase("lib")) { // from the library file to be imported
            libAttr = new AttributeExpression(value, element);
         } else if (key.equalsIgnoreCase("prefix")) { // prefix to the names they will have
            prefixAttr = new AttributeExpression(value, element);
         } else if (key.equalsIgnoreCase("ns")) { // namespace to which the names of the imported library will belong
            nsAttr = new AttributeExpression(value, element);
         } else {
            throw new EngineException(getName(),
                  "Unknown attribute " + key + ".", element);
         }
      }

      // lib is required, and prefix is allowed only together with ns.
      if (libAttr == null) {
         throw new EngineException(getName(),
               "Attribute 'lib' must be specified for " + getName() + ".",
               element);
      }
      if (prefixAttr != null && nsAttr == null) {
         throw new EngineException(getName(),
               "Attribute 'ns' must be specified with the 'prefix' attribute in " +
               getName() + ".",
               element);
      }
   }

   /** {@inheritDoc} */
   @Override
   public void resolveLibrary(final ScriptContext aCtx)
         throws EngineException {
      String lib = libAttr.evaluate(aCtx);
      // A relative path is tried against the site root, the home directory when it contains "~",
      // the template's directory, and then as a resource. Each location tries the plain name, then
      // the name with ".jar". If none of these exists, the raw value goes to the loader.
      if (!PropertyUtils.isAbsolutePath(lib)) {
         // check relative to the context root
         final String rootLib = PropertyUtils.joinPath(aCtx.site.rootPath, lib);
         if (PropertyUtils.fileExists(rootLib)) {
            lib = rootLib;
         } else if (PropertyUtils.fileExists(rootLib + ".jar")) {
            lib = rootLib + ".jar";
         } else {
            boolean resolved = false;
            if (lib.indexOf('~') != -1) {
               // check in home directory
               final String homeLib = PathResolver.resolveHomePath(aCtx, lib);
               if (PropertyUtils.fileExists(homeLib)) {
                  lib = homeLib;
                  resolved = true;
               } else if (PropertyUtils.fileExists(homeLib + ".jar")) {
                  lib = homeLib + ".jar";
                  resolved = true;
               }
            }
            if (!resolved) {
               // check in base directory
               final String basedLib = PropertyUtils.joinPath(baseDir, lib);
               if (PropertyUtils.fileExists(basedLib)) {
                  lib = basedLib;
               } else if (PropertyUtils.fileExists(basedLib + ".jar")) {
                  lib = basedLib + ".jar";
               } else {
                  // check as a resource
                  final String resourceLib = PathResolver.resolveResource(aCtx, lib).path;
                  if (PropertyUtils.fileExists(resourceLib)) {
                     lib = resourceLib;
                  } else {
                     final String resourceJar = PathResolver.resolveResource(aCtx, lib + ".jar").path;
                     if (PropertyUtils.fileExists(resourceJar)) {
                        lib = resourceJar;
                     }
                  }
               }
            }
         }
      }
      // A missing ns or prefix reaches the loader as null.
      final String path = nsAttr != null? nsAttr.evaluate(aCtx): (String)null;
      final String prefix = prefixAttr != null? prefixAttr.evaluate(aCtx): (String)null;
      aCtx.getLibraryLoader().load(lib, path, prefix);
   }

  public String getName() {
     return this.name;
  }

}
