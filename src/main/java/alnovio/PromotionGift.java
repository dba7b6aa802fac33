package alnovio;

import com.telletia.slotmachines.application.SlotMachinesApplication;

/**
 *
 * Response a request in LIST_GIFTS_TYPES command.
 *
 * Contains all required data for gift promotions from server.
 *
 */
public class PromotionGift extends Message2{
  private int id;
  private String title;
  private String imageUrl;
  private int bonusType;
  private int bonusAmount;
  private HttpBundle promotionPackage;

  /**
   * Parsing starts a resource load at once, so every gift with an image URL in a list response
   * begins loading its package.
   */
  public PromotionGift(ProtocolMessage message,String prefix) {
    id = message.getInt(prefix + "Id", true, -1);
    title = message.getString(prefix + "Title", false, null);
    imageUrl = message.getString(prefix + "ImageUrl", false, null);
    bonusType = message.getInt(prefix + "BonusType", false, -1);
    bonusAmount = message.getInt(prefix + "BonusAmount", false, -1);
    loadPackage(false);
  }

  /**
   * A gift without an imageUrl has no package, and null is returned. A bundle is created only on
   * the first call. Later calls just set createNewInstance and load again.
   */
  public HttpBundle loadPackage(Boolean newInstance){
    if (imageUrl == null) {
      return promotionPackage;
    }
    // The stored path takes the last URL segment: "a/b/c.png" gives "/PromotionsTypes/c.png". With
    // no slash the whole URL is used.
    int indexFolder = imageUrl.lastIndexOf("/") + 1;
    String nodeFolder = "/PromotionsTypes/" + imageUrl.substring(indexFolder,imageUrl.length());
    if(promotionPackage == null){
      promotionPackage = new HttpBundle(imageUrl,null,SaveMode.SAVE_TO_DB,BitmapLoader2.class);
      promotionPackage.setIdentity("PromotionPackage_" + id);
      promotionPackage.setFileName(nodeFolder);
    }
    promotionPackage.createNewInstance = newInstance;
    SlotMachinesApplication.getSlotsInstance().getResourceLoader().load(promotionPackage);
    return promotionPackage;
  }

  public HttpBundle getPromotionPackage() {
    return promotionPackage;
  }

  public int getId() {
    return id;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public int getBonusType() {
    return bonusType;
  }

  @Override
  protected BillingEventType defaultType() {
    return ServerCommand.LIST_GIFTS_TYPES;
  }
}
