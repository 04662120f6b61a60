/*
 * Checks uploaded batch files for virtual deposits to sponsors or agents, and passes batch-file
 * records through to a DAO. isCorrectFields compares a header row with the expected column list.
 * isCorrectRow then checks a data row's type cells and hands the row to a checker for its
 * recipient type. That checker looks the account up to compare its stored name (isNameMatch) and
 * validates the amount text (isCorrectFund). Lookups go through the agent, sponsor and
 * sponsor-balance DAOs, which must be set through the setters before any validation runs.
 */
package zalleren.ead.finance.domain;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

import zalleren.ead.adpublish.dao.AgentQueryDao;
import zalleren.ead.adpublish.dao.SponsorQueryDao;
import zalleren.ead.adpublish.hibernate.Sponsor;
import zalleren.ead.finance.dao.BatchFileDao;
import zalleren.ead.finance.dao.SponsorBalanceQueryDao;
import zalleren.ead.finance.hibernate.BatchFile;
import zalleren.ead.finance.hibernate.SponsorBalance;
import zalleren.ead.finance.web.FileFildsConstants;

public class BatchFileFacadeImpl implements IBatchFileFacade
{
  /**
   * Accepts a whole number, or digits followed by a point and one or two decimals. It is applied
   * to the double-rendered amount, so "12.5" and "100.0" match but "12.345" and "1.0E7" do not.
   */
  private static final String FLOAT_PATTERN = "(^[0-9]*$)|(^[0-9]*\\.[0-9]{1,2}$)";
  /**
   * Accepts digits with an optional point and any number of decimals. It also matches "" and ".",
   * which isCorrectFund rejects separately.
   */
  private static final String NUM_PATTERN = "(^[0-9]*$)|(^[0-9]*\\.[0-9]*$)";
  /**
   * Matches a run of full-width spaces or slashes at the start or end of a string; trimSpace
   * removes both runs so that names padded that way still compare equal.
   */
  private static final String SPACE_PATTERN = "(^[/　/]*)|([/　/]*$)";
  private static final Logger  logger = Logger.getLogger(BatchFileFacadeImpl.class);
  /**
   * Data-access objects injected through the setters below; they are used without null checks.
   */
  private BatchFileDao batchFileDao;
  private AgentQueryDao agentQueryDao;
  private SponsorQueryDao sponsorQueryDao;
  private SponsorBalanceQueryDao sponsorBalanceQueryDao;
  public void setSponsorBalanceQueryDao(
      SponsorBalanceQueryDao sponsorBalanceQueryDao)
  {
    this.sponsorBalanceQueryDao = sponsorBalanceQueryDao;
  }
  public void setBatchFileDao(BatchFileDao batchFileDao)
  {
    this.batchFileDao = batchFileDao;
  }
  public void setAgentQueryDao(AgentQueryDao agentQueryDao)
  {
    this.agentQueryDao = agentQueryDao;
  }
  public void setSponsorQueryDao(SponsorQueryDao sponsorQueryDao)
  {
    this.sponsorQueryDao = sponsorQueryDao;
  }


  /**
   * The filter and paging arguments go straight to the DAO; position and pageSize are not checked
   * here.
   */
  @Override
  public List<BatchFile> getFilesByStatus(String fileName, List<Integer> operateTypes,
      List<Integer> toUserTypes, int position, int pageSize)
  {

    return batchFileDao.getFilesByStatus(fileName, operateTypes, toUserTypes, position,pageSize);
  }

  
  /**
   * 验证字段名是否正确
   * @param fields
   * @param operateType
   * @param toUserType
   * @return
   */
  @Override
  public boolean isCorrectFields(List<String> fields,Integer operateType,Integer toUserType)
  {
    // Any missing argument or an empty header fails at once.
    if(null==fields||fields.size()==0||null==operateType||null==toUserType)
    {
      logger.debug("Fields ERROR : ARGUES NULL !");
      return false;
    }
    // Stays empty when the type pair is neither sponsor nor agent virtual deposit, so any
    // non-empty header then fails the size check below.
    List<String> correctFilds = new ArrayList<String>();
    if(FileFildsConstants.TOUSER_TYPE_SPONSOR==toUserType&&
        FileFildsConstants.OPERATE_TYPE_VIRTUAL_DEPOSIT==operateType)
    {
      correctFilds = FileFildsConstants.SPONSOR_VIRTUAL_BALANCE_FIELDS;
    }
    if(FileFildsConstants.TOUSER_TYPE_AGENT==toUserType&&
        FileFildsConstants.OPERATE_TYPE_VIRTUAL_DEPOSIT==operateType)
    {
      correctFilds = FileFildsConstants.AGENT_VIRTUAL_BALANCE_FIELDS;
    }
    if(fields.size()!=correctFilds.size())
    {
      logger.debug("Fields ERROR : SIZE NOT CORRECT !"+fields.size()+" "+correctFilds.size());
      return false;
    }
    // Columns must match in order after both sides are trimmed. For example, a header with the
    // right names but two columns swapped fails at the first swapped index.
    for(int i=0;i<correctFilds.size();i++)
    {
      String f1 = fields.get(i).trim();
      String f2 = correctFilds.get(i).trim();
      if(!f1.equals(f2))
      {
        logger.debug("Fields ERROR : DESC NOT CORRECT : "+i+" "+f1+" , "+f2);
        return false;
      }
    }
    return true;
  }

  /**
   * 验证每一行数据是否正确
   * @param values 每一行数据
   * @param operateType
   * @param toUserType
   * @return 0：格式正确 1：格式错误（必填字段填写错误（显示备注、（金额））） 2：姓名与帐号不匹配 3：金额格式错误（只能出现数字且格式相同）
   */
  @Override
  public int isCorrectRow(List<String> values,Integer operateType,Integer toUserType)
  {
    logger.debug("isCorrectRow function : values = "+values+" , opType = "+operateType+" , toUserType = "+toUserType);
    // Returns -1 for missing arguments. A row needs at least two cells: the recipient-type text
    // and the operation text.
    if(operateType==null||toUserType==null||null==values||values.size()<=0)
    {
      return -1;
    }
    String userType = values.get(0);
    String opType = values.get(1);
    if(null == userType||null == opType)
    {
      return -1;
    }
    // Both type cells must equal the descriptions for the requested recipient, otherwise the row
    // gets code 1; only a virtual-deposit operateType is checked further.
    if(toUserType.equals(FileFildsConstants.TOUSER_TYPE_SPONSOR))
    {
      logger.debug("isCorrect Row　：SponsorVirtualDeposit");
      if(!userType.trim().equals(FileFildsConstants.TOUSER_TYPE_SPONSOR_DESC))
      {
        return 1;
      }
      else if(!opType.trim().equals(FileFildsConstants.OPERATE_TYEP_VIRTUAL_DEPOSIT_SPONSOR_DESC))
      {
        return 1;
      }

      
      if(operateType.equals(FileFildsConstants.OPERATE_TYPE_VIRTUAL_DEPOSIT))
      {
        return isCorrectSponsorVirtualDeposit(values);
      }
    }
    if(toUserType.equals(FileFildsConstants.TOUSER_TYPE_AGENT))
    {
      logger.debug("isCorrect Row　：AgentVirtualDeposit");
      if(!userType.trim().equals(FileFildsConstants.TOUSER_TYPE_AGENT_DESC))
      {
        return 1;
      }
      else if(!opType.trim().equals(FileFildsConstants.OPERATE_TYEP_VIRTUAL_DEPOSIT_AGENT_DESC))
      {
        return 1;
      }
      if(operateType.equals(FileFildsConstants.OPERATE_TYPE_VIRTUAL_DEPOSIT))
      {
        return isCorrectAgentVirtualDeposit(values);
      }

    }
  
    // Reached when the type cells match but operateType is not a virtual deposit, or when
    // toUserType is neither sponsor nor agent, so such rows count as correct.
    return 0;
  }
  private int isCorrectSponsorVirtualDeposit(List<String> values)
  {
   
    logger.debug("isCorrectSponsorVirtualDeposit function : values = "+values+" boolean = "+(values.size()!=FileFildsConstants.SPONSOR_VIRTUAL_BALANCE_FIELDS.size()));
    // The row must have exactly as many cells as the sponsor header: user type, operation, account
    // name, holder name, amount and remark.
    if(null==values||values.size()!=FileFildsConstants.SPONSOR_VIRTUAL_BALANCE_FIELDS.size())
    {
       return -1;
    }
    int size = FileFildsConstants.SPONSOR_VIRTUAL_BALANCE_FIELDS.size();
    String userType = values.get(0);
    String opType = values.get(1);
    String userName = values.get(2);
    String name = values.get(3);
    String fund = values.get(4);
    String remark = values.get(5);
    // Repeats the type-cell test so this method gives code 1 on its own. The name check runs
    // before the amount check, so a row wrong in both gets 2.
    if(userType!=null&& opType!=null&&!userType.trim().equals("")&&!opType.trim().equals("")&&userType.trim().equals(FileFildsConstants.TOUSER_TYPE_SPONSOR_DESC)&&opType.trim().equals(FileFildsConstants.OPERATE_TYEP_VIRTUAL_DEPOSIT_SPONSOR_DESC))
    {
      int opTypeInt = FileFildsConstants.OPERATE_TYPE_VIRTUAL_DEPOSIT;
      int userTypeInt = FileFildsConstants.TOUSER_TYPE_SPONSOR;
      if(!isNameMatch(userName, name, userTypeInt))
      {
         return 2;
      }else if(!isCorrectFund(fund))
      {
        return 3;
      }else
      {
        return 0;
      }
    }else
    {
      return 1;
    }
  }
  private int isCorrectAgentVirtualDeposit(List<String> values)
  {
    // Agent rows have eight cells, with bill number and voucher number placed before the remark;
    // those two cells and the remark are read but not validated.
    if(null==values||values.size()!=FileFildsConstants.AGENT_VIRTUAL_BALANCE_FIELDS.size())
    {
      
      return -1;
   }
    int size = FileFildsConstants.AGENT_VIRTUAL_BALANCE_FIELDS.size();
    String userType = values.get(0);
    String opType = values.get(1);
    String userName = values.get(2);
    String name = values.get(3);
    String fund = values.get(4);
    String billNo = values.get(5);
    String voucherNo = values.get(6);
    String remark = values.get(7);
    if(userType!=null&& opType!=null&&!userType.trim().equals("")&&!opType.trim().equals("")&&userType.trim().equals(FileFildsConstants.TOUSER_TYPE_AGENT_DESC)&&opType.trim().equals(FileFildsConstants.OPERATE_TYEP_VIRTUAL_DEPOSIT_AGENT_DESC))
    {
      int opTypeInt = FileFildsConstants.OPERATE_TYPE_VIRTUAL_DEPOSIT;
      int userTypeInt = FileFildsConstants.TOUSER_TYPE_AGENT;
      if(!isNameMatch(userName, name, userTypeInt))
      {
         return 2;
      }else if(!isCorrectFund(fund))
      {
        return 3;
      }else
      {
        return 0;
      }
    }else
    {
      return 1;
    }
  }
  /**
   * 判断此用户帐号对应的姓名和输入姓名是否一致
   * 
   * @param userName
   * @param name
   * @return
   */
  private boolean isNameMatch(String userName, String name,int toUserType)
  {
    logger.debug("isNameMatch function : userName = "+userName+" , name = "+name+" , toUserType = "+toUserType);
    // Both texts must be non-blank. The typed name is normalised with trimSpace and compared with
    // the stored name normalised the same way.
    if(null!=userName&&null!=name&&!userName.trim().equals("")&&!name.trim().equals(""))
    {
      name = trimSpace(name);
      Long id = null;
      if(FileFildsConstants.TOUSER_TYPE_AGENT==toUserType)
      {
       // A DAO result of 0 is taken to mean no agent exists under that account name.
       id =  agentQueryDao.getAgentIdByUserName(userName, true);
       if(id==0)
       {
         return false;
       }else
       {
         String agentName = agentQueryDao.getNameById(id);
         logger.debug("Agent : aid = "+id+" , agentName = "+agentName+" , name = "+name);

         if(null==agentName||!name.equals(trimSpace(agentName)))
         {
        
           return false;
         }
       }
     
      }else if(FileFildsConstants.TOUSER_TYPE_SPONSOR==toUserType)
      {
        Sponsor sponsor = sponsorQueryDao.getSponsorByUserName(userName, true);
        if(null==sponsor)
        { 
         
          return false;
        }else
        {
          logger.debug("Sponsor : sid = "+sponsor.getSponsorId()+" , sname = "+sponsor.getName() +" , name = "+name);

          if(!name.equals(trimSpace(sponsor.getName())))
          {
        
            return false;
          }
         
          // A sponsor whose names match is still refused when it settles monthly, so its row is
          // reported as code 2.
          if(this.isMonthlySponsor(sponsor.getSponsorId()))
          {

            return false;
          }else {
            logger.debug("Sponsor not monthly : "+sponsor.getSponsorId());

          }
        }
      }else if(FileFildsConstants.TOUSER_TYPE_MONTHLY==toUserType)
      {
       
      }else
      {
        

        // Recipient types other than agent, sponsor or monthly are refused; the monthly type is
        // accepted with no lookup at all.
        return false;
      }
    }
    else
    {

      return false;
    }
   
   
    return true;
  }
  /**
   * 判断金额格式是否正确（金额只能到整数或者小数点后两位）
   * @param fund
   * @return
   */
  private boolean isCorrectFund(String fund)
  {
    logger.debug("isCorrectNum function : fund = "+fund);
    // A null or blank amount fails.
    if(fund==null||fund.trim().equals(""))
    {
      return false;
    }
    Pattern p1 = Pattern.compile(NUM_PATTERN);
    Matcher m1 = p1.matcher(fund);
    // "." matches NUM_PATTERN but is not a number, so it is refused before BigDecimal parsing.
    if(!m1.matches()||fund.equals("."))
    {
      return false;
    }
    // The amount is round-tripped through double. "12.50" becomes 12.5; the text "12.5" passes
    // FLOAT_PATTERN and compares equal to 12.50, so it is accepted. "12.345" fails the pattern,
    // and amounts of ten million or more render as text like "1.0E7" and fail too.
    BigDecimal oldFund = new BigDecimal(fund);
    String trimFund = Double.toString(oldFund.doubleValue());
    BigDecimal newFund = new BigDecimal(trimFund);
    logger.debug("fund = "+fund+" , trimFund = "+trimFund);

    Pattern p = Pattern.compile(FLOAT_PATTERN);
    Matcher m = p.matcher(trimFund);
    if(!m.matches())
    {
      return false;
    }
    // Rejects amounts whose value changes when converted to double, such as digit strings longer
    // than double precision holds.
    if(oldFund.compareTo(newFund)!=0)
    {
      return false;
    }
    return true;
  }

  
  @Override
  public void insertBatchFile(BatchFile bf)
  {
    
    batchFileDao.insertBatchFile(bf);
   
  }
  /**
   * 判断该媒体是否为正常月结媒体
   * @param sponsorId
   * @return
   */
  public boolean isMonthlySponsor(Long sponsorId)
  {
    // Settlement type 1 marks a monthly sponsor; a sponsor with no balance record counts as not
    // monthly.
    SponsorBalance sb = sponsorBalanceQueryDao.getSponsorBalance(sponsorId);
    if(null!=sb&&sb.getSettlementType()==1)
    {
      return true;
    }
    return false;
  }
  @Override
  public Long getIdByUserName(String userName,boolean isAgent)
  {
    // A null user name gives null. For agents the DAO's id is returned as it is; for sponsors it
    // is the sponsor's id, or null when none is found.
    if(null==userName)
    {
      return null;
    }
    if(isAgent)
    {
      return agentQueryDao.getAgentIdByUserName(userName, true);
    }else {
      Sponsor s = sponsorQueryDao.getSponsorByUserName(userName, true);
      if(null!=s)
      {
        return s.getSponsorId();
      }else {
        return null;
      }
    }
  }
  @Override
  public BatchFile getFileById(Long id)
  {
    return batchFileDao.getFileById(id);
  }
  @Override
  public void updateBatchFile(BatchFile bf)
  {
    batchFileDao.updateBatchFile(bf);
    
  }
  private String trimSpace(String s)
  {
    // Null becomes "", so a null stored name never equals a non-blank typed name.
    if(null==s)
    {
      return "";
    }
    s = s.trim();
    Pattern sp = Pattern.compile(SPACE_PATTERN);
    Matcher matcher = sp.matcher(s);
    s = matcher.replaceAll("");
    return s.trim();
  }
}
