/*
 * Moves an object by sending S3CopyObject and, on success, S3DeleteObject through the context,
 * with both using one parameter map filled from the context settings. Before the delete, Bucket
 * and Object are replaced with BucketSource and ObjectSource, so the same map targets the source.
 * Status is set to Success only when the delete reports it. A failed copy raises an error, and a
 * failed delete is wrapped with its own message.
 */
package EvlaLix;

public class S3MoveObject implements S3Command
{
    ParameterMap request;

    @Override
    public void execute(RequestContext context) throws Message
    {
        request = context.createParameters();
        StringUtil.populate(context.getSettings(), request, false);
        // Moves an object by copying it to the destination and, if that reports Success,
        // deleting it from the source.
        ParameterMap[] response = context.send(new S3CopyObject(), request);

        //the copy to the destination must succeed before the source is deleted
        if (response != null && response.length > 0 &&
                StringUtil.equalsIgnoreCase(response[0].get("Status"), "Success"))
        {
            // Overwrites the destination keys with the source keys, so the delete request points
            // at the original object.
            request.put("Bucket", request.get("BucketSource"));
            request.put("Object", request.get("ObjectSource"));            
            try
            {
                ParameterMap[] response2 = context.send(new S3DeleteObject(), request);

                if (response2 != null && response2.length > 0 &&
                        StringUtil.equalsIgnoreCase(response2[0].get("Status"), "Success"))
                    context.setParameter("Status", "Success");                
                   
                // Reached whenever the delete returns without throwing, even when its status is
                // not Success.
                context.finish();
            }
            catch (Message e)
            {
                throw MessageFactory.wrap(e,
                        new MessageBuilder("The object could not be deleted from the source bucket!"));
            }

        } else
           throw ErrorFactory.create(0, "The object could not be copied from the source bucket to the specified destination!");
    }

    @Override
    public String getDescription()
    {
        return null;
    }
}
