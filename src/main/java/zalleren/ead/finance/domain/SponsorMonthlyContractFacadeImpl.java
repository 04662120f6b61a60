/*
 * Acts as the contract facade for monthly sponsor contracts and delegates persistence and checks
 * to the contract and settlement DAOs. Confirming a contract also confirms the sponsor's
 * settlements over the contract's month range. Auditing an edit contract (parentId other than -1)
 * with result 3 sets the parent contract to status 5 and moves the parent's other status-1
 * contracts to status 2. The audited contract then receives the result status.
 */
package zalleren.ead.finance.domain;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

import zalleren.ead.adpublish.util.logger.LogUtil;
import zalleren.ead.finance.dao.SponsorMonthlyContractDao;
import zalleren.ead.finance.dao.SponsorMonthlySettlementDao;
import zalleren.ead.finance.hibernate.SponsorMonthlyContract;
import zalleren.ead.util.DateTool;

public class SponsorMonthlyContractFacadeImpl implements ISponsorMonthlyContractFacade {
    
    private SponsorMonthlyContractDao sponsorMonthlyContractDao;
    
    private SponsorMonthlySettlementDao sponsorMonthlySettlementDao;
    private static final Logger logger = Logger.getLogger(SponsorMonthlyContractFacadeImpl.class);
    
    public SponsorMonthlySettlementDao getSponsorMonthlySettlementDao() {
        return sponsorMonthlySettlementDao;
    }

    public void setSponsorMonthlySettlementDao(SponsorMonthlySettlementDao sponsorMonthlySettlementDao) {
        this.sponsorMonthlySettlementDao = sponsorMonthlySettlementDao;
    }
    
    public SponsorMonthlyContractDao getSponsorMonthlyContractDao() {
        return sponsorMonthlyContractDao;
    }

    public void setSponsorMonthlyContractDao(SponsorMonthlyContractDao sponsorMontlyContractDao) {
        this.sponsorMonthlyContractDao = sponsorMontlyContractDao;
    }

    @Override
    public void confirmContractBySmcId(Long smcId) {
        sponsorMonthlyContractDao.confirmContractBySmcId(smcId);
        SponsorMonthlyContract smc = sponsorMonthlyContractDao.getSponsorMonthlyContract(smcId);
        if(smc != null && smc.getConfirmTime() != null) {
            Integer fromTime = Integer.parseInt(DateTool.formatMonthNoSplit(smc.getContractStartDate()));
            Integer endTime = Integer.parseInt(DateTool.formatMonthNoSplit(smc.getContractEndDate()));
            LogUtil.debug("Confirm contract: smcId = "+smcId
                    + " , confirmTime = " + DateTool.formatMonthNoSplit(smc.getConfirmTime())
                    + " , fromTime = " + fromTime
                    + " , endTime = " + endTime);
            sponsorMonthlySettlementDao.confirmSettlementBySponsorId(smc.getSponsorId(),fromTime,endTime,smc.getConfirmTime());
        }

    }

    @Override
    public SponsorMonthlyContract getLatestValidContractBySmcId(Long sponsorId, String contractId) {
        logger.debug("sponsorId = "+sponsorId + " , contractId = " + contractId);
        List<Integer> statusList = new ArrayList<Integer>();
        statusList.add(3);
        List list = sponsorMonthlyContractDao.getContractBySponsorAndContract(sponsorId,contractId,statusList);
        if(null != list && list.size() > 0) {
            return (SponsorMonthlyContract)list.get(0);
        }
        return null;
    }

    @Override
    public boolean isValidOperate(SponsorMonthlyContract smc, int operateType) {
        return sponsorMonthlyContractDao.isValidOperate(smc, operateType);
        
    }

    @Override
    public void updateEditContractStatus(Long parentId) {
        // 将该父合同下状态为1的合同更新为状态2
        if(null == parentId) {
            return;
        }
        List<Integer> statusList = new ArrayList<Integer>();
        statusList.add(Integer.valueOf(1));
        List<SponsorMonthlyContract> list = sponsorMonthlyContractDao.getContractByParentId(parentId, statusList);
        for(SponsorMonthlyContract smc:list) {
            smc.setStatus(2);
            smc.setLastUpdateTime(new Date().getTime());
            sponsorMonthlyContractDao.saveOrUpdate(smc);
        }
        
    }

    @Override
    public void auditContract(Long smcId, Integer result) {
        //取得当前审核的合同
        if(null == smcId || null == result) {
            return;
        }
        SponsorMonthlyContract smc = sponsorMonthlyContractDao.getSponsorMonthlyContract(smcId);
        if(null == smc) {
            return;
        }
        // 如果是编辑合同审核通过，则更新原合同及其编辑合同的状态
        if(smc.getParentId() != -1 && result == 3) {
            sponsorMonthlyContractDao.updateStatusBySmcId(smc.getParentId(), 5);
            this.updateEditContractStatus(smc.getParentId());
        }
        sponsorMonthlyContractDao.updateStatusBySmcId(smcId, result);
        
    }

    @Override
    public boolean isDateConflict(SponsorMonthlyContract smc) {
        // Both branches make the same DAO call, so the result comes from the DAO whatever the
        // parentId is.
        if(smc != null && smc.getParentId() != -1) {
            return sponsorMonthlyContractDao.isDateConflict(smc);
        }
        return sponsorMonthlyContractDao.isDateConflict(smc);
    }

    @Override
    public boolean isContractConflict(SponsorMonthlyContract smc) {
        return sponsorMonthlyContractDao.isContractConflict(smc);
    }
    
}
