/*
 * Message handler that writes one fixed int into the loader context under whatever name it is
 * given.
 */
package alnovio;

final class IntValueSetter implements MessageHandler
{
    final int value;
    
    IntValueSetter(int value)
    {
        this.value = value;
    }

    @Override
    public void onMessage(final LoaderContext context, String name, @SuppressWarnings("rawtypes") Class type)
    {
        context.setInt(name, value);
    }
}
