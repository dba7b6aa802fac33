/*
 * Checked exception that carries a BillingResult. Every constructor funnels into the last one,
 * which uses the result's message as the exception message and keeps the optional cause.
 */
package alnovio;

public class BillingException2 extends Exception
{
  /**
   * The result given at construction, returned unchanged by getResult.
   */
  BillingResult result;

  public BillingException2(int paramInt, String paramString)
  {
    this(new BillingResult(paramInt, paramString));
  }

  public BillingException2(int paramInt, String paramString, Exception paramException)
  {
    this(new BillingResult(paramInt, paramString), paramException);
  }

  public BillingException2(BillingResult paramBillingResult)
  {
    this(paramBillingResult, null);
  }

  public BillingException2(BillingResult paramBillingResult, Exception paramException)
  {
    super(paramBillingResult.getMessage(), paramException);
    this.result = paramBillingResult;
  }

  public BillingResult getResult()
  {
    return this.result;
  }
}
