/*
 * Table factory hook that builds each table item as a TableDataMessage2.
 */
package alnovio;

public class TableDataFactory extends TableFactory
{
  @Override
  protected BatchItem buildTable(ProtocolMessage protocol, String prefix)
  {
    return new TableDataMessage2(protocol, prefix);
  }
}
