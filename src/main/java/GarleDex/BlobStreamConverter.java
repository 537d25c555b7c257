package GarleDex;

import java.sql.Blob;

class BlobStreamConverter implements ValueConverter
{
  @Override
  public Object convert(Object value, ConversionContext context) throws Exception
  {
    if (value == null) return null;
    
    try
    {
      if (value instanceof Blob)
        return ((Blob)value).getBinaryStream();
      else
        return value;
    }
    catch (Exception ex)
    {
      throw new EngineException("Blob2BinaryStreamCast", ex.getMessage());
    }
  }
}
