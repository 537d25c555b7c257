/*
 * Name-mapping rewriter that passes its mapping and two visibility flags unchanged to its parent.
 */
package GarleDex;

class TransferRequest extends NameMappingRewriter {

public TransferRequest(NameMapping remap, boolean showall, boolean showhidden) {
        super(remap,showall, showhidden);
}

}
